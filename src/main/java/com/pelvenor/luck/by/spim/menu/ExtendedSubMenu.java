package com.pelvenor.luck.by.spim.menu;

import android.view.SubMenu;

import androidx.annotation.RestrictTo;

/**
 * A {@link SubMenu} that is also an {@link ExtendedMenu}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ExtendedSubMenu extends ExtendedMenu, SubMenu {

}
