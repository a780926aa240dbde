/*
 * Holds one int ID per animation resource, so code can name an animation by constant and pass it
 * to an Android loader such as AnimationUtils.loadAnimation instead of holding the animation
 * itself. Each value follows Android's resource ID layout: top byte 0x7f for the app package, a
 * second byte of 0x05 shared by every entry here, and a 16-bit entry index in the low bits. The
 * indices run from 0x0000 to 0x002a in declaration order.
 */
package com.lorbeto;

/**
 * Don't modify this file.
 */
public final class R$anim {
    public static final int abc_fade_in = 0x7f050000;
    public static final int abc_fade_out = 0x7f050001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f050002;
    public static final int abc_popup_enter = 0x7f050003;
    public static final int abc_popup_exit = 0x7f050004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f050005;
    public static final int abc_slide_in_bottom = 0x7f050006;
    public static final int abc_slide_in_top = 0x7f050007;
    public static final int abc_slide_out_bottom = 0x7f050008;
    public static final int abc_slide_out_top = 0x7f050009;
    /**
     * Worked example: 0x7f05000a splits into package 0x7f, type 0x05 and entry 0x000a, which is
     * 10, so this is the eleventh constant in the class. Each field is a constant variable, so
     * javac copies the number into every class that reads it; a changed value reaches those
     * classes only when they are recompiled.
     */
    public static final int add_btn_rebel_rotate = 0x7f05000a;
    public static final int add_btn_rotate = 0x7f05000b;
    public static final int btn_pressed_big = 0x7f05000c;
    public static final int btn_pressed_small = 0x7f05000d;
    public static final int decelerate_cubic = 0x7f05000e;
    public static final int design_fab_in = 0x7f05000f;
    public static final int design_fab_out = 0x7f050010;
    public static final int design_snackbar_in = 0x7f050011;
    public static final int design_snackbar_out = 0x7f050012;
    public static final int dialog_in = 0x7f050013;
    public static final int dialog_out = 0x7f050014;
    public static final int fab_slide_in_from_right = 0x7f050015;
    public static final int fab_slide_out_to_right = 0x7f050016;
    public static final int grow_from_top = 0x7f050017;
    public static final int grow_from_topleft_to_bottomright = 0x7f050018;
    public static final int grow_from_topright_to_bottomleft = 0x7f050019;
    public static final int hyperspace_in = 0x7f05001a;
    public static final int hyperspace_out = 0x7f05001b;
    public static final int in_bottom_top = 0x7f05001c;
    public static final int in_left_right = 0x7f05001d;
    public static final int in_right_left = 0x7f05001e;
    public static final int out_left_right = 0x7f05001f;
    public static final int out_right_left = 0x7f050020;
    public static final int out_top_bottom = 0x7f050021;
    public static final int popup_enter = 0x7f050022;
    public static final int popup_exit = 0x7f050023;
    public static final int push_up_in = 0x7f050024;
    public static final int push_up_out = 0x7f050025;
    public static final int shrink_from_bottom = 0x7f050026;
    public static final int shrink_from_bottomleft_to_topright = 0x7f050027;
    public static final int shrink_from_bottomright_to_topleft = 0x7f050028;
    public static final int swipe_up = 0x7f050029;
    /**
     * This is the highest index in the class: 0x002a is 42, so the 43 constants fill indices 0 to
     * 42 with no gap.
     */
    public static final int wait_loading_rotate = 0x7f05002a;
}
