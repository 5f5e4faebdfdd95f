// Stand-in for the messenger's profile photo screen (a host screen; see HostScreen).
package com.bravetor;

public class ViewProfilePhoto extends HostScreen {
}
