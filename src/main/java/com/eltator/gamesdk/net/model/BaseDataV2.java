package com.eltator.gamesdk.net.model;

/**
 * Reply of actions that answer no data (logout, delete account, bind phone, ...).
 */
public class BaseDataV2 extends BaseData {
}
