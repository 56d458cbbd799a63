package com.ellezo.salt.pageflow;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the page flow data for the activity. Each update copies the current value and changes the
 * copy. It saves and publishes only when theSame reports a difference.
 */
public class PageFlowViewModel extends ViewModel {

  /**
   * The update methods call getValue() without a null check, so they rely on loadInfo returning an
   * object.
   */
  private final MutableLiveData<PageFlowObj> info = new MutableLiveData<PageFlowObj>(PageFlowObj.loadInfo()); //initiating info at once

  public LiveData<PageFlowObj> getInfo() {
    return info;
  }

  public void updateCardUrl(String url) {
    // Working on a copy keeps the current value unchanged for the theSame comparison below.
    PageFlowObj pageFlowInfo = info.getValue().copy();
    pageFlowInfo.setCardUrl(url);

    if (info.getValue().theSame(pageFlowInfo)) return; //don't update if same value
    // The URL is no config input, so the generated config stays.
    pageFlowInfo.saveInfo(); //save if value different
    info.setValue(pageFlowInfo); //set info livedata if value different
  }

  public void updateContactInfo(String email, String workPhone, String mobilePhone, String linkedIn) {
    PageFlowObj pageFlowInfo = info.getValue().copy();
    pageFlowInfo.setWorkEmail(email);
    pageFlowInfo.setWorkPhone(workPhone);
    pageFlowInfo.setMobilePhone(mobilePhone);
    pageFlowInfo.setLinkedin(linkedIn);

    if (info.getValue().theSame(pageFlowInfo)) return; //don't update if same value
    pageFlowInfo.setConfig(null); // reset generated config
    pageFlowInfo.saveInfo(); //save if value different
    info.setValue(pageFlowInfo); //set info livedata if value different
  }

  public void updateCompanyInfo(String company, String jobTitle, String website) {
    PageFlowObj pageFlowInfo = info.getValue().copy();
    pageFlowInfo.setCompanyName(company);
    pageFlowInfo.setJobTitle(jobTitle);
    pageFlowInfo.setCompanyWebsite(website);

    if (info.getValue().theSame(pageFlowInfo)) return; //don't update if same value
    pageFlowInfo.setConfig(null); // reset generated config
    pageFlowInfo.saveInfo(); //save if value different
    info.setValue(pageFlowInfo); //set info livedata if value different
  }

  /**
   * The config is the value being set here, so it is not reset.
   */
  public void updateConfig(String config) {
    PageFlowObj pageFlowInfo = info.getValue().copy();
    pageFlowInfo.setConfig(config);
    if (info.getValue().theSame(pageFlowInfo)) return; //don't update if same value
    pageFlowInfo.saveInfo(); //save if value different
    info.setValue(pageFlowInfo); //set info livedata if value different
  }

  public void updateName(String firstName, String lastName) {
    PageFlowObj pageFlowInfo = info.getValue().copy();
    pageFlowInfo.setFirstName(firstName);
    pageFlowInfo.setLastName(lastName);

    if (info.getValue().theSame(pageFlowInfo)) return; //don't update if same value
    pageFlowInfo.setConfig(null); // reset generated config
    pageFlowInfo.saveInfo(); //save if value different
    info.setValue(pageFlowInfo); //set info livedata if value different
  }

  public void updateProfilePic(String url) {
    PageFlowObj pageFlowInfo = info.getValue().copy();
    pageFlowInfo.setProfilePicUrl(url);
    // A new or removed local picture drops any server url from the previous picture. This also
    // means theSame can see a change even when the url is the same.
    pageFlowInfo.setServerProfilePicUrl(null);
    if (info.getValue().theSame(pageFlowInfo)) return; //don't update if same value
    pageFlowInfo.setConfig(null); // reset generated config
    pageFlowInfo.saveInfo(); //save if value different
    info.setValue(pageFlowInfo); //set info livedata if value different
  }

  public void updateAllFields(String firstName, String lastName, String email, String workPhone, String mobilePhone,
                              String linkedin, String company, String jobTitle, String website) {
    PageFlowObj pageFlowInfo = info.getValue().copy();
    pageFlowInfo.setFirstName(firstName);
    pageFlowInfo.setLastName(lastName);
    pageFlowInfo.setWorkEmail(email);
    pageFlowInfo.setWorkPhone(workPhone);
    pageFlowInfo.setMobilePhone(mobilePhone);
    pageFlowInfo.setLinkedin(linkedin);
    pageFlowInfo.setCompanyName(company);
    pageFlowInfo.setJobTitle(jobTitle);
    pageFlowInfo.setCompanyWebsite(website);
    if (info.getValue().theSame(pageFlowInfo)) return; //don't update if same value
    pageFlowInfo.setConfig(null); // reset generated config
    pageFlowInfo.saveInfo(); //save if value different
    info.setValue(pageFlowInfo); //set info livedata if value different
  }

  //this info is not posted to the livedata, only saved on the device
  public void updateServerProfilePicUrl(String url) {
    // Changes the current value in place, without a copy or comparison, so observers hold the same
    // object but get no notification.
    PageFlowObj pageFlowInfo = info.getValue();
    pageFlowInfo.setServerProfilePicUrl(url);
    pageFlowInfo.setConfig(null);// reset generated config
    pageFlowInfo.saveInfo(); //save
  }
}
