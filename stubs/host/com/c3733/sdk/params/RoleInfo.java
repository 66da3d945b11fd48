// Stand-in for the base SDK's RoleInfo: the game role the game reports after entering a server.
package com.c3733.sdk.params;

public class RoleInfo {
    public String serverid;
    public String servername;
    public String roleid;
    public String rolename;
    public String rolelevel;

    @Override
    public String toString() {
        return "RoleInfo{serverid=" + serverid + ", servername=" + servername + ", roleid=" + roleid
                + ", rolename=" + rolename + ", rolelevel=" + rolelevel + "}";
    }
}
