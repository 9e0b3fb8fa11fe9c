/*
 * Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode). The app only declares
 * a field of this type and never creates or asks one, so the stand-in has no members.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
