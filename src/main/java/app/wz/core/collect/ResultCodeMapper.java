package app.wz.core.collect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

/**
 * Maps the liveness SDK's failure codes to the activity result codes the collection screen
 * returns. Licence failures are 4 (missing) and 6 (not valid): ReadyLvdtActivity deletes the
 * stored licence file on those.
 */
public final class ResultCodeMapper {
    private ResultCodeMapper() {
    }

    public static int toResult(ResultCode code) {
        switch (code) {
            case LICENSE_MISSING:
                return 4;
            case LICENSE_INVALID:
                return 6;
            default:
                return 1;
        }
    }
}
