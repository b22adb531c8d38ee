/*
 * Entity with only a nullable Long id, which PatchDao stores in the single-column PATCH table.
 */
package com.transsion.shopnc.model;

/**
 * 补丁记录（表已建，暂无读写）
 */
public class Patch {
    private Long id;

    public Patch(Long id) {
        this.id = id;
    }

    public Patch() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
