package com.hk.bravarex.m9Dialog;

/**
 * The member model of m9pojo under the name the dialogs of this package use without an import.
 */
public class VIPInfo extends com.hk.bravarex.m9pojo.VIPInfo {

    public VIPInfo(String name, String no, String kinds, String phone, String isGroupCard,
                   String cardTypeID, String cardInCompany) {
        super(name, no, kinds, phone, isGroupCard, cardTypeID, cardInCompany);
    }
}
