package com.ellaza.zchs.app.bean;

/**
 * Element type of the unused SubCateListAdapter; no caller reads a member.
 */
public class SubCatBean {
}
