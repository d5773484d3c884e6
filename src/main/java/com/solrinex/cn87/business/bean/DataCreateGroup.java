package com.solrinex.cn87.business.bean;

/**
 * Payload of a created chat group (CreateGroup.data). No screen reads its members.
 */
public class DataCreateGroup {
}
