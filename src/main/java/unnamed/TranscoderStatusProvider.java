/*
 * Supplies the transcoder status, with an overload that takes a force flag.
 */
package unnamed;

import com.syvovex.qew.engine.jnilayer.TranscoderAllStatus;

public interface TranscoderStatusProvider {

    TranscoderAllStatus getStatus();

    TranscoderAllStatus getStatus(boolean force);
}
