/*
 * Supplies the fixed raw product ids that the abstract base reads through getRawProductIDs;
 * XiaomiPay creates one and calls init before registering it.
 */
package com.cmcm.arrowio.pay;

public class ProductInfoGenerator extends AbsProductInfoGenerator {
    @Override
    protected String[] getRawProductIDs() {
        return new String[] {
                "d_60", "d_188", "d_315", "d_715",
                "d_1346", "d_3478", "d_7168",
                "d_w6", "d_w30", "d_b30", "d_g30", "d_l30",
                "christmas_hero_2","nyear_hero_1","yiyuan_activity",
                "christmas_hero_3","nyear_hero_2",
                "gold_skins_trial_card","first_recharge",
        };
    }
}
