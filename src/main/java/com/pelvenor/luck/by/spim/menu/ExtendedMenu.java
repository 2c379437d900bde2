package com.pelvenor.luck.by.spim.menu;

import android.view.Menu;

import androidx.annotation.RestrictTo;

/**
 * A {@link Menu} that can enable or disable its group dividers.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ExtendedMenu extends Menu {

    int USER_SHIFT = 0;
    int CATEGORY_MASK = 0xffff0000;
    int USER_MASK = 0x0000ffff;
    int FLAG_KEEP_OPEN_ON_SUBMENU_OPENED = 0x00000004;
    int CATEGORY_SHIFT = 0x00000010;
    int SUPPORTED_MODIFIERS_MASK = 0x0001100f;

    /**
     * Defines if the divider for the menu groups should be enabled or disabled.
     *
     * @param enabled the state
     */
    @Override
    void setGroupDividerEnabled(boolean enabled);
}
