// Stand-in that reaches private members of the served BottomAppBar for its animator-listener copies
// in obfuscated (which use the R8 names U, V and a): the mode and menu animators and the menu
// translation. Private members are reached by reflection on the served class.
package com.google.android.material.bottomappbar;

import android.animation.Animator;

import androidx.appcompat.widget.ActionMenuView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Clears the bar's running animators and lays out its action menu for a fab alignment.
 */
public final class BottomAppBarAccess {
    private BottomAppBarAccess() {
    }

    public static void setModeAnimator(BottomAppBar bar, Animator animator) {
        setField(bar, "modeAnimator", animator);
    }

    public static void setMenuAnimator(BottomAppBar bar, Animator animator) {
        setField(bar, "menuAnimator", animator);
    }

    public static void translateActionMenuView(BottomAppBar bar, ActionMenuView actionMenuView,
            int fabAlignmentMode, boolean fabAttached) {
        try {
            Method method = BottomAppBar.class.getDeclaredMethod("translateActionMenuView",
                    ActionMenuView.class, int.class, boolean.class);
            method.setAccessible(true);
            method.invoke(bar, actionMenuView, fabAlignmentMode, fabAttached);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }

    private static void setField(BottomAppBar bar, String name, Animator animator) {
        try {
            Field field = BottomAppBar.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(bar, animator);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
