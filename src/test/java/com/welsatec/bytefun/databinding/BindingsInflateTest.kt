/*
 * Finds every generated view binding class in the compiled output directory and calls each one's
 * static inflate(LayoutInflater) by reflection under the app theme. A failure line is collected
 * for each class whose inflate throws. An empty failure list means every layout inflated with the
 * ids and view types its binding expects.
 */
package com.welsatec.bytefun.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import com.welsatec.bytefun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * Every binding class inflates its layout under the app theme: each id it binds is in the layout,
 * with the view class it declares, under the root type it declares.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        // The theme wrapper supplies the attributes the layouts resolve, and the plain Application
        // from @Config keeps the app's own application class out of the run.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val names = File("target/classes/com/welsatec/bytefun/databinding").list()!!
            .filter { it.endsWith("Binding.class") }
            .map { it.removeSuffix(".class") }
            .sorted()
        // The floor of 45 guards against a path that finds few or no classes, which would let the
        // check pass nearly empty.
        assertTrue("binding classes found: $names", names.size >= 45)

        val failures = names.mapNotNull { name ->
            try {
                val binding = Class.forName("com.welsatec.bytefun.databinding.$name")
                    .getMethod("inflate", LayoutInflater::class.java)
                    .invoke(null, inflater) as androidx.viewbinding.ViewBinding
                binding.root
                null
            } catch (e: java.lang.reflect.InvocationTargetException) {
                "$name: ${e.targetException}"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
