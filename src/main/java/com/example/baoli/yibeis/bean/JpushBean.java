/*
 * Holds the customizedTarget field of push data as raw text; its sample {"goodsId":36} is JSON
 * that the caller must parse again.
 */
package com.example.baoli.yibeis.bean;

/*
* 极光推送对象的类型
*
* */
public class JpushBean {

    /**
     * customizedTarget : {"goodsId":36}
     */

    private String customizedTarget;

    public void setCustomizedTarget(String customizedTarget) {
        this.customizedTarget = customizedTarget;
    }

    public String getCustomizedTarget() {
        return customizedTarget;
    }

}
