/*
 * Response model that extends BaseResult with a data payload carrying three strings: unionId,
 * appDeviceId and firstLinkTime, exposed through plain getters and setters.
 */
package com.welsatec.bytefun.base.repo.bean;

import com.welsatec.bytefun.http.bean.BaseResult;

public class UnionIdResult extends BaseResult {

    private UnionIdData data;

    public UnionIdData getData() {
        return data;
    }

    public void setData(UnionIdData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so any instance belongs to an enclosing UnionIdResult; it only holds
     * the three strings.
     */
    public class UnionIdData {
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
