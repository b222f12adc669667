/*
 * The app's start, a stand-in for the device's launcher and its user, under Robolectric: opens
 * MainActivity, then does what -Dsteps says, a step at a time, printing what the screen shows
 * after each and saving it as target/screen-N.png. Steps, split by ';': click ID, pick N (a picture), swipe (the pictures),
 * choose N (a dialog item), tap X Y, tile ROW COLUMN, wait MILLISECONDS, back.
 */
package com.dravorio.girlspuzzle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Device device = Device.start();
        device.waitFor(200);
        show(device, 0, "start");
        String[] steps = System.getProperty("steps", "").split(";");
        for (int n = 1; n <= steps.length; n++) {
            String[] step = steps[n - 1].trim().split("\\s+");
            switch (step[0]) {
                case "": continue;
                case "click": device.click(step[1]); break;
                case "pick": device.pick(Integer.parseInt(step[1])); break;
                case "swipe": device.swipe(); break;
                case "choose": device.choose(Integer.parseInt(step[1])); break;
                case "tap": device.tap(Float.parseFloat(step[1]), Float.parseFloat(step[2])); break;
                case "tile": device.tapTile(Integer.parseInt(step[1]), Integer.parseInt(step[2])); break;
                case "wait": device.waitFor(Long.parseLong(step[1])); break;
                case "back": device.back(); break;
                default: throw new IllegalArgumentException("unknown step: " + steps[n - 1]);
            }
            device.waitFor(100);
            show(device, n, steps[n - 1].trim());
        }
        device.stop();
    }

    private static void show(Device device, int n, String step) throws Exception {
        System.out.println("> " + step + "\n" + device.describe());
        device.screenshot("target/screen-" + n + ".png");
    }
}
