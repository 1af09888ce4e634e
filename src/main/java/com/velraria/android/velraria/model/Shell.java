/*
 * Serializable record of one shell, filled in two stages. ShellListTask sets name, type and id
 * from the list reply, and the SSH fields are set later by other code. Being Serializable lets it
 * go into an Intent or Bundle extra.
 */
package com.velraria.android.velraria.model;

import java.io.Serializable;

/**
 * One shell of the member: its name, type ("XS" or "BH") and id from the list, and the SSH details
 * that ShellInfoLoadTask reads.
 */
public class Shell implements Serializable {
    private String name;
    private String shellType;
    /**
     * ShellPasswordClickListener sends this as text, together with shellType, to pick the shell
     * whose password is set.
     */
    private int shellId;
    private String username;
    private String password;
    private int shellExpires;
    private int activeHours;
    private String description;
    private boolean active;
    /**
     * Stays 0 until setSshPort runs.
     */
    private int sshPort;
    private String sshServerName;
    private String sshHostname;

    /**
     * All fields start null, 0 or false, so toString before setName and setShellType gives "null
     * (null)".
     */
    public Shell() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShellType() {
        return shellType;
    }

    public void setShellType(String shellType) {
        this.shellType = shellType;
    }

    public int getShellId() {
        return shellId;
    }

    public void setShellId(int shellId) {
        this.shellId = shellId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setShellExpires(int shellExpires) {
        this.shellExpires = shellExpires;
    }

    public void setActiveHours(int activeHours) {
        this.activeHours = activeHours;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getSshPort() {
        return sshPort;
    }

    public void setSshPort(int sshPort) {
        this.sshPort = sshPort;
    }

    public void setSshServerName(String sshServerName) {
        this.sshServerName = sshServerName;
    }

    public String getSshHostname() {
        return sshHostname;
    }

    public void setSshHostname(String sshHostname) {
        this.sshHostname = sshHostname;
    }

    /**
     * The shell list shows this text for each shell.
     */
    @Override
    public String toString() {
        // The name "paid shell" with type "BH" gives "paid shell (BH)", the row text that HomeTest
        // expects.
        return name + " (" + shellType + ")";
    }
}
