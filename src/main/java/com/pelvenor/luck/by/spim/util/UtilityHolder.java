package com.pelvenor.luck.by.spim.util;

public final class UtilityHolder {

    private UtilityHolder() {
        // this type is not meant to be instantiated
    }
}
