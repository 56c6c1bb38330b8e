/*
 * Reply after user authentication, carrying one status field left null until a value is set.
 */
package sibs.hcesdk.implementlib.services.model;

public class UserAuthenticatedResponse1 {

    public UserAuthenticatedResultStatusEnum resultStatus;

    public UserAuthenticatedResultStatusEnum getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(UserAuthenticatedResultStatusEnum resultStatus) {
        this.resultStatus = resultStatus;
    }

}
