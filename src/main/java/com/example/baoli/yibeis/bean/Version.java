package com.example.baoli.yibeis.bean;

/**
 * The "versions" config: the newest Android versionCode and where to download it.
 */
public class Version {
    private AndroidEntity android;

    public AndroidEntity getAndroid() {
        return android;
    }

    public static class AndroidEntity {
        /**
         * A String, so parse it before comparing with the installed versionCode: compared as text,
         * "10" sorts before "9".
         */
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
