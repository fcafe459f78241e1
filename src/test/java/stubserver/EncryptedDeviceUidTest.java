package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.agg.common.love.Love;
import com.agg.common.utils.RSAEncrypt;
import com.google.gson.JsonParser;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Splash gets its union id over EncryInterceptor's channel: the query AES-encrypted under a fresh key,
 * the key RSA-encrypted in x-r-a. The server must read it and keep one id per device triple.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedDeviceUidTest {

    @Test
    public void encryptedUidRequestGetsOneIdPerDeviceTriple() throws Exception {
        String first = unionId("imei=860000000000001&oaid=&androidId=a1b2c3");
        assertEquals(first, unionId("imei=860000000000001&oaid=&androidId=a1b2c3"));
        assertNotEquals(first, unionId("imei=860000000000002&oaid=&androidId=a1b2c3"));
    }

    /** Sends the query the way EncryInterceptor does for a GET, with a new AES key each time. */
    private static String unionId(String query) throws Exception {
        String aesKey = Love.g(null, "11");
        String url = StubServer.ensureStarted().baseUrl() + "device/uid?"
                + URLEncoder.encode(Love.e(null, query, aesKey), "utf-8");
        Request request = new Request.Builder().url(url)
                .header("x-r-a", RSAEncrypt.encryptByPublicKey(aesKey, Love.gr(null, 13, 4))).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("unionId").getAsString();
        }
    }
}
