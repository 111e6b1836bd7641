package com.hk.bravarex.pojo;

/**
 * A paired Bluetooth device as the printer pickers list it.
 */
public class BlueToothDevice {
    public String name;
    public String address;
    public String type = "";

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
