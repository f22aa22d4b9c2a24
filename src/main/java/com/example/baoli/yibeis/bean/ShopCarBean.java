/*
 * Pairs one User cart entry with a checked flag. The flag defaults to false and lives only on this
 * wrapper, not on the entry.
 */
package com.example.baoli.yibeis.bean;

public class ShopCarBean {
    private boolean checked ;
    private User.ContentEntity.CartListEntity entity;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public User.ContentEntity.CartListEntity getEntity() {
        return entity;
    }

    public void setEntity(User.ContentEntity.CartListEntity entity) {
        this.entity = entity;
    }
}
