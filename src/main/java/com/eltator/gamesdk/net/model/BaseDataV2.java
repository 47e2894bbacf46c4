/*
 * Adds no fields to BaseData; Reply.onRequestSuccess receives this type.
 */
package com.eltator.gamesdk.net.model;

public class BaseDataV2 extends BaseData {
}
