/*
 * Holds session and proximity status codes plus their payloads, normalized by two constructors.
 * The two-argument form splits one combined native code into session and proximity parts. The
 * three-argument form puts status and payload on the session side for action 0, marking the
 * proximity side -5, and on the proximity side otherwise, zeroing the session side.
 */
package com.solvolia.vgdrm.impl.security;

import com.solvolia.vgdrm.api.security.VGDrmSecureSessionStatus;

public class VGDrmSecureSessionStatusImpl implements VGDrmSecureSessionStatus {

    private int secureSessionStatus;
    private int secureSessionPayload;
    private int proximityStatus;
    private int proximityPayload;

    public VGDrmSecureSessionStatusImpl(int secureSessionStatus, int proximityStatus) {
        // A zero code gives zero for both parts and ignores the proximityStatus argument; payloads
        // stay 0 in this constructor.
        if (secureSessionStatus == 0) {
            this.secureSessionStatus = secureSessionStatus;
            this.proximityStatus = 0;
        } 
        else{
            switch(secureSessionStatus){
                // This code is a proximity failure on an otherwise healthy session
                case -35651538:{
                    this.secureSessionStatus = 0;
                    this.proximityStatus = -35651538;
                    break;
                }
                // These codes keep the session failure and also report the same proximity failure
                // code as the case above.
                case -35651537:
                case -35651536:
                case -35651531:
                case -35651530:
                case -35651529:{
                    this.secureSessionStatus = secureSessionStatus;
                    this.proximityStatus = -35651538;
                    break;
                }
              // Any other nonzero code keeps the caller's proximityStatus; for example,
              // getLastProximityStatus passes -5, so an unlisted code yields proximity status -5.
              default:{
                   this.secureSessionStatus = secureSessionStatus;
                   this.proximityStatus = proximityStatus;
              }
            }
        }
    }
    
    public VGDrmSecureSessionStatusImpl(int action, int status, int payload) {
        if (action == 0){
            secureSessionStatus = status;
            secureSessionPayload = payload;
            proximityStatus=-5;
            proximityPayload=-5;
        }
        else{
            secureSessionStatus = 0;
            secureSessionPayload = 0;

            proximityStatus = status;
            proximityPayload = payload;

        }
    }

    @Override
    public int getSecureSessionStatus() {
        return secureSessionStatus;
    }

    @Override
    public int getProximityStatus() {
        return proximityStatus;
    }

    @Override
    public int getSecureSessionPayload() {
        return secureSessionPayload;
    }

    @Override
    public int getProximityPayload() {
        return proximityPayload;
    }
}
