/*
 * Maps keys to AdvertFinance, kept in sorted key order by TreeMap.
 */
package ru.albenix.amru.model

import java.util.TreeMap

class AdvertFinanceMap : TreeMap<String, AdvertFinance>()
