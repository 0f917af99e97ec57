/*
 * Builds six-byte frames EF 02 <kind> <value high> <value low> FE, where kind 01 is PWM, 02 is
 * temperature and 03 is timer; 7200 seconds gives EF 02 03 1C 20 FE.
 */
package com.seldaria.keepwarm.utils;

import com.clj.fastble.utils.HexUtil;

public class CommandUtils {
    /**
     *
     * @param timerStep :计时秒数
     */
    public static byte[] makeRyjFrameTimer(int timerStep){
        String strcmd = String.format("EF0203%04XFE", timerStep);
        return HexUtil.hexStringToBytes(strcmd);
    }

    public static byte[] makeRyjFramePwm(int pwm){
        String strcmd = String.format("EF0201%04XFE", pwm);
         return HexUtil.hexStringToBytes(strcmd);
    }

    public static byte[] makeRyjFrameTEMP(int intTemp) {
        String strcmd = String.format("EF0202%04XFE", intTemp);
        return HexUtil.hexStringToBytes(strcmd);
    }
}
