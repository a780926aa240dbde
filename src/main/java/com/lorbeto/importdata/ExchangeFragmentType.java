/*
 * Names the twelve pages of the transfer flow. On first use, switchTo creates one fragment per
 * constant, tagged with the constant's name, and SwitchFragmentEvent carries a constant to it.
 */
package com.lorbeto.importdata;

/**
 * Identifies each fragment used in the device transfer flow.
 */
public enum ExchangeFragmentType {
    ChangePhoneMainFragment,
    NewPhoneImportFromFragment,
    NewPhoneQrcodeFragment,
    NewPhoneQrcodeForIphoneFragment,
    OldPhoneScanFragment,
    OldPhoneTransferFragment,
    NewPhoneWaitOldPhoneJoinFragment,
    NewPhoneWaitIPhoneJoinFragment,
    NewPhoneReduplicateFragment,
    OldPhoneFilesSmashFragment,
    OldPhonePreventRestoreFragment,
    OldPhoneSmashFinishFragment
}
