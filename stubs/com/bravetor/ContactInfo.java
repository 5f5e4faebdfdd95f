// Stand-in for the messenger's contact info screen (a host screen; see HostScreen).
package com.bravetor;

public class ContactInfo extends HostScreen {
}
