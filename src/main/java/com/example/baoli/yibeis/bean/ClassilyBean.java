/*
 * Groups a title, a Class and a Bundle in public fields, set once by the constructor.
 */
package com.example.baoli.yibeis.bean;

import android.os.Bundle;

public class ClassilyBean {
    public String title;
    public Class clss;
    public Bundle bundle;

    public ClassilyBean(String title, Class cls, Bundle bundle) {
        this.title = title;
        this.clss = cls;
        this.bundle = bundle;
    }
}
