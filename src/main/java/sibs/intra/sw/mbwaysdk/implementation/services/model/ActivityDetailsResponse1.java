package sibs.intra.sw.mbwaysdk.implementation.services.model;

/**
 * Reply of the wallet's getActivityDetails service: the operation waiting for strong
 * authentication, with its mandateKey and operationPlayerCode.
 */
public class ActivityDetailsResponse1
{
    public CommonErrorStatusEnum resultStatus;
    public ErrorObject errorData;
    public ActivityDetailsObject activityDetails;

    public CommonErrorStatusEnum getResultStatus() {
        return resultStatus;
    }

    public ErrorObject getErrorData() {
        return errorData;
    }

    public ActivityDetailsObject getActivityDetails() {
        return activityDetails;
    }
}
