// Stand-in for the messenger's group info screen (a host screen; see HostScreen).
package com.bravetor;

public class GroupChatInfo extends HostScreen {
}
