package com.example.baoli.yibeis.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A cached JSON reply in the xUtils DB, one row per URL, with the time it was saved.
 */
@Table(name = "json_cache")
public class SaveDBJSONBean {
    @Column(name = "id", isId = true)
    private int id;
    /**
     * The lookup key of the cache. No unique constraint is declared, so keeping one row per URL is
     * up to the writer.
     */
    @Column(name = "url")
    private String url;
    /**
     * The reply text is stored unparsed.
     */
    @Column(name = "json")
    private String json;
    /**
     * When the row was saved, used to judge how old the cached JSON is.
     */
    @Column(name = "time")
    private long time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
