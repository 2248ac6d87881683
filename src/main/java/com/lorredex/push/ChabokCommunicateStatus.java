/*
 * Status values for push client communication, covering installation sends, notification display
 * and clicks, event fallback requests and socket connection failures.
 */
package com.lorredex.push;

public enum ChabokCommunicateStatus
{
	UpdatingInstallation, GotDeepLink, NotConnectedToPushTrackEvent, 
	PublishDelivered, DismissedNotification, ClickedNotification, 
	InstallationSuccessfullySent, NeedToSendWithFallbackRequest, FailInstallationReq, 
	FailEventFallbackReq, ShownNotification, PublishInBackground, 
	SOCKET_TIMEOUT, CONNECTION_REFUSED, CONNECTION_ERROR;

	ChabokCommunicateStatus()
	{}
}
