/*
 * The page-flow screens; fragments pass one of them to navigateTo to move on.
 */
package com.ellezo.salt.pageflow;

public enum PageFlowScreen {
  Name,
  Communication,
  Company,
  ScanInfo,
  ProfilePic,
  Preview,
}
