/*
 * Response model whose data object carries a union id, an app device id and a first-link time, all
 * as strings, alongside whatever BaseResult declares.
 */
package com.welsatec.bytefun.http.bean;

public class UnionIdResult extends BaseResult {

    private UnionIdData data;

    public UnionIdData getData() {
        return data;
    }

    public void setData(UnionIdData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so code creating one needs an enclosing UnionIdResult, as in
     * result.new UnionIdData().
     */
    public class UnionIdData{

        private String unionId;
        private String appDeviceId;
        private String firstLinkTime;

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getAppDeviceId() {
            return appDeviceId;
        }

        public void setAppDeviceId(String appDeviceId) {
            this.appDeviceId = appDeviceId;
        }

        public String getFirstLinkTime() {
            return firstLinkTime;
        }

        public void setFirstLinkTime(String firstLinkTime) {
            this.firstLinkTime = firstLinkTime;
        }
    }


}
