/*
 * Bundles the session's store information, agent information, login account and a Boolean flag.
 * Its account and token getters read straight through to the held store and agent objects.
 */
package com.zenrarix.pickup.Model;

public class ApplicationData {

    public StoreInformation appStoreInformation;

    public AgentInformation appAgentInformation;

    public String loginAccount;

    /**
     * This is a boxed Boolean, so it is null until set, and unboxing it at that point throws
     * NullPointerException.
     */
    public Boolean isPickUpThsr;



    public StoreInformation getAppStoreInformation() {
        return appStoreInformation;
    }

    public void setAppStoreInformation(StoreInformation appStoreInformation) {
        this.appStoreInformation = appStoreInformation;
    }

    public AgentInformation getAppAgentInformation() {
        return appAgentInformation;
    }

    public void setAppAgentInformation(AgentInformation appAgentInformation) {
        this.appAgentInformation = appAgentInformation;
    }

    /**
     * This and the next three getters dereference the held object, so they throw
     * NullPointerException before the matching setter has run.
     */
    public String getStoreAccount() {
        return appStoreInformation.getStoreAccount();
    }

    public String getStoreToken() {
        return appStoreInformation.getStoreToken();
    }

    public String getAgentAccount() {
        return appAgentInformation.getAgentAccount();
    }

    public String getAgentToken() {
        return appAgentInformation.getAgentToken();
    }


    public void setLoginAccount(String account) {
        loginAccount = account;
    }

    public Boolean getPickUpThsr() {
        return isPickUpThsr;
    }

    public void setPickUpThsr(Boolean pickUpThsr) {
        isPickUpThsr = pickUpThsr;
    }
}
