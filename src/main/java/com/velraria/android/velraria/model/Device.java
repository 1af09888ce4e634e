package com.velraria.android.velraria.model;

/**
 * One authorized device of the account, by the name that it gave the server when it logged in.
 */
public class Device {
    private final String name;

    public Device(String name) {
        this.name = name;
    }

    /**
     * The device list shows this text for each device.
     */
    @Override
    public String toString() {
        return name;
    }
}
