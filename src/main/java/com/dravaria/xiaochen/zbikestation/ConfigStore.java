package com.dravaria.xiaochen.zbikestation;

/**
 * Configuration store. utils.SecureCipher declares a field of this type and uses none of its
 * members.
 */
public class ConfigStore {
}
