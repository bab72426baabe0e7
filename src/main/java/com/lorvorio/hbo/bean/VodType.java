/*
 * Three categories of on-demand content: movies, series, and kids-and-family titles.
 */
package com.lorvorio.hbo.bean;

/**
 * Vod类型类
 */
public enum VodType {
    MOVIES,SERIES,KIDS_AND_FAMILY
}
