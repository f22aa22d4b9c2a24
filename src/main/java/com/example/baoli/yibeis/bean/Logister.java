package com.example.baoli.yibeis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Tracking of an order's parcel: state "0" in transit, "1" collected, "2" problem, "3" signed; data
 * holds the tracking lines, newest first.
 */
public class Logister implements Serializable {
    /**
     * Compared as the strings "0" to "3", not as numbers.
     */
    private String state;
    private List<DataEntity> data;

    public String getState() {
        return state;
    }

    /**
     * Null when the reply carried no data.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Serializable too, since serializing a Logister serializes every line it holds.
     */
    public static class DataEntity implements Serializable {
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
