// Stand-in for the messenger's own profile screen (a host screen; see HostScreen).
package com.bravetor;

public class ProfileInfoActivity extends HostScreen {
}
