package com.nearme.game.sdk.common.model.biz;

import java.util.Map;

/**
 * STAND-IN for the app store's game SDK role report (see GameCenterSDK).
 */
public class ReportUserGameInfoParam {
    private final String roleId;
    private final String roleName;
    private final int roleLevel;
    private final String realmId;
    private final String realmName;
    private final String chapter;
    private final Map<String, Object> ext;

    public ReportUserGameInfoParam(String roleId, String roleName, int roleLevel, String realmId,
                                   String realmName, String chapter, Map<String, Object> ext) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.realmId = realmId;
        this.realmName = realmName;
        this.chapter = chapter;
        this.ext = ext;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    @Override
    public String toString() {
        return "role=" + roleId + " name=" + roleName + " level=" + roleLevel + " realm=" + realmId
                + " realmName=" + realmName + " chapter=" + chapter + " ext=" + ext;
    }
}
