/*
 * Read-only holder for one member card's details: the constructor sets all seven string fields and
 * only getters follow, so changing a value needs a new instance. Arguments must be passed in the
 * order name, no, kinds, phone, isGroupCard, cardTypeID, cardInCompany. All are strings, so the
 * compiler will not catch a swapped pair.
 */
package com.hk.bravarex.m9pojo;

/**
 * 会员信息
 *
 */
public class VIPInfo {
    private String name;
    private String no;
    private String kinds;
    private String phone;
    private String isGroupCard;
    private String cardTypeID;
    private String cardInCompany;

    public VIPInfo(String name, String no, String kinds, String phone, String isGroupCard,
                   String cardTypeID, String cardInCompany) {
        this.name = name;
        this.no = no;
        this.kinds = kinds;
        this.phone = phone;
        this.isGroupCard = isGroupCard;
        this.cardTypeID = cardTypeID;
        this.cardInCompany = cardInCompany;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getKinds() {
        return kinds;
    }

    public String getPhone() {
        return phone;
    }

    public String getIsGroupCard() {
        return isGroupCard;
    }

    public String getCardTypeID() {
        return cardTypeID;
    }

    public String getCardInCompany() {
        return cardInCompany;
    }
}
