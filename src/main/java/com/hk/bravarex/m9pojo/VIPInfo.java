package com.hk.bravarex.m9pojo;

/**
 * 会员信息
 *
 */
public class VIPInfo {

}
