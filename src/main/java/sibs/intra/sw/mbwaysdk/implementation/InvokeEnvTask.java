/*
 * Runnable that defers MBWayServiceImpl.applyEnvironment to whichever thread runs it, with the
 * service, string value and environment enum all captured at construction.
 */
package sibs.intra.sw.mbwaysdk.implementation;

import sibs.intra.sw.mbwaysdk.implementation.utils.CONST;

public final class InvokeEnvTask implements Runnable {

    public MBWayServiceImpl sdk;

    public String value;

    public CONST.EnumSdkEnv env;

    public InvokeEnvTask(MBWayServiceImpl sdk, String value, CONST.EnumSdkEnv env) {
        this.sdk = sdk;
        this.value = value;
        this.env = env;
    }

    @Override
    public void run() {
        MBWayServiceImpl.applyEnvironment(sdk, value, env);
    }
}
