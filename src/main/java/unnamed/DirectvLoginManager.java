/*
 * Signs a user in to the DirectV service and persists the result, while also exposing the stored
 * name and password through StringStore. compareValue takes one of two sign-in routes, chosen by
 * engine.config.live. Both routes first require the given name to match the service account's
 * name, then sign in and compare the registered account id with the stored one. They then save the
 * token, signature key and account id to PreferencesManager and read those values back into
 * InitAuthParams. setHandler and clear manage the single ClientListTask field, and isValid only
 * reflects the engine's CC-enabled flag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.syvovex.qew.engine.directv.DirectvService;
import com.syvovex.qew.engine.jnilayer.DongleResponse;
import com.syvovex.qew.engine.jnilayer.QewStatisticsManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Login and credential store backed by PreferencesManager. setHandler keeps at most one ClientListTask
 * at a time.
 */
@Singleton
public class DirectvLoginManager implements StringStore
{
    /**
     * Most recent client-list task started by setHandler; null before the first call and after
     * clear.
     */
    private ClientListTask currentTask;

    /**
     * Holds username, password, eToken, signature key, registered account id, site id and
     * registration status; compareValue both writes and reads it.
     */
    private final PreferencesManager accountStore;

    private final Context context;

    private final TranscodeStateProvider serviceProvider;

    @Inject
    public DirectvLoginManager(PreferencesManager accountStore, Context context, TranscodeStateProvider serviceProvider) 
    {
        this.accountStore = accountStore;
        this.context = context;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Returns a status code for a sign-in attempt. It returns 100001 when the name does not match
     * the service account or the registered id differs from the stored one. It returns 2 when the
     * response's errCode equals DirectvService.defaultResponse.errCode. In every other case it
     * returns the response's errCode. Registration status and stored tokens change as a side
     * effect.
     */
    @Override
    public final int compareValue(String userName, final String password) 
    {
    	final QewEngineManager engine = QewEngineManager.getInstance();
    	
    	// TGuard login path
    	if (engine.config.live)
    	{
	        DirectvService service = engine.directvService;
	        
	        QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
	        
	        // The name already known to the service; the attempt is only made when it is non-empty
	        // and equals userName ignoring case.
	        String currentUser = service.account.getName();
	        
	        // An empty or null account name sends both routes straight to the wrong-user return of
	        // 100001, so sign-in needs the service to already know an account.
	        boolean checkAccountId = TextUtils.isEmpty(currentUser);
	        
	        // We should check if login account is same as the previous one.
	        if(!checkAccountId && currentUser.equalsIgnoreCase(userName)) 
	        {
	            // Loads the given credentials into the service before the sign-in call uses them.
	            service.initWithCredentials(userName, password);
	            
	            boolean keepTrying = false;
	            
	            // Collects the error code and message from the sign-in call, which later decide
	            // the return value.
	            DongleResponse response = new DongleResponse(QewSettings.getRefreshInterval());
	            
	            // Signs in with currentUser, the service's spelling of the name, rather than
	            // userName; since the match ignored case, "Bob" entered for a stored "bob" signs
	            // in as "bob".
	            if (service.SignedUserStandAlone(service.customerId, currentUser, password, keepTrying, response))
	            {
	                String registerAccountId = accountStore.getRegisterAccountId();
	                String userId = service.GetRegisteredUserId();
	                
	                // A null or empty stored id means no account is registered yet, so any id is
	                // accepted. Otherwise the ids must be exactly equal, case included: a stored
	                // "A1" against a service "a1" returns 100001.
	                if(registerAccountId != null && registerAccountId.length() > 0
	                		&& !registerAccountId.equals(userId))
	                {
	                    service.logger.error(new StringBuilder().append("DirectvServicedoLoginForTGuard:  attempted to authenticate with a different account. InputID='")
	                    		.append(service.GetRegisteredUserId()).append("    ExpectedID=")
	                    		.append(accountStore.getRegisterAccountId()).toString());
	                    
	                    return Integer.valueOf(100001).intValue();
	                }
	                // REGISTERSUCCESS is left as it is; any other status is raised to
	                // SIGNINSUCCESSFUL.
	                if(accountStore.getApplicationStatus() != PlaybackControl.RegistrationState.REGISTERSUCCESS)
	                {
	                    accountStore.setApplicationStatus(PlaybackControl.RegistrationState.SIGNINSUCCESSFUL);
	                }
	                
	                service.logger.info(new StringBuilder().append("DirectvServicedoLoginForTGuard").append(" Successfully login!!!").toString()); 
	                
	                // Token, key and account id are written to the store before being read back
	                // below.
	                accountStore.setEToken(service.GeteToken());
	                accountStore.setSignatureKey(service.GetSignatureKey());
	                
	                String id = service.GetRegisteredUserId();
	                
	                accountStore.setRegisterAccountId(id);
	                
	                // The static flag is set for every user of DirectvService before
	                // InitAuthParams runs, whatever that call returns.
	                DirectvService.initialized = true;
	                // Values are read back from the store, so InitAuthParams gets what
	                // PreferencesManager holds.
	                String eToken = accountStore.getEToken();
	                String signatureKey = accountStore.getSignatureKey();
	                String registerAccountId2 = accountStore.getRegisterAccountId();
	                
	                // customerId is replaced with the stored site id only after
	                // SignedUserStandAlone has already used the old value.
	                service.customerId = accountStore.getSiteId();
	                
	                service.logger.debug(new StringBuilder().append("DirectvServicedoLoginForTGuard:  userID = ").append(service.userId).toString());
	                // Only whether the key is empty is logged, as <empty> or <hidden>, never its
	                // text; the same holds for the token below.
	                service.logger.debug(new StringBuilder().append("DirectvServicedoLoginForTGuard:  signatureKey = ").append(TextUtils.isEmpty(signatureKey) ? "<empty>" : "<hidden>").toString());
	                service.logger.debug(new StringBuilder().append("DirectvServicedoLoginForTGuard:  etoken = ").append(TextUtils.isEmpty(eToken) ? "<empty>" : "<hidden>").toString());
	                
	                // InitAuthParams' boolean result is only logged and does not affect the
	                // returned code.
	                boolean initAuthParams = service.InitAuthParams(service.customerId, service.userId, eToken, signatureKey, registerAccountId2, "");
	                service.logger.debug(new StringBuilder()
	                	.append("DirectvServicedoLoginForTGuard")
	                	.append(": Account ID:  ").append(id)
	                	.append(":  signed in to PGWS; init params success:  ").append(initAuthParams).toString());
	            } 
	            else
	            {
	                // On failure the response's message is kept in dongleIp and reported together
	                // with the formatted error code.
	                service.dongleIp = response.errMsg;
	                
	                String errorCode = response.getFormattedErrorCode();
	                
	                QewStatisticsManager statisticsManager = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class).directvService.statisticsManager;
	                
	                // Without a statistics manager the error is not reported, but the failure
	                // status and return code are unaffected.
	                if (statisticsManager != null) 
	                {
	                    statisticsManager.reportError(errorCode, service.dongleIp);
	                }
	                
	                // SIGNINFAILURE overwrites any earlier status, including REGISTERSUCCESS.
	                accountStore.setApplicationStatus(PlaybackControl.RegistrationState.SIGNINFAILURE);
	                
	                // An errCode equal to the default response's errCode is logged as a time
	                // discrepancy and mapped to 2.
	                if (response.errCode == DirectvService.defaultResponse.errCode)
	                {
	                    service.logger.error(new StringBuilder().append("DirectvService").append(" CMD_TIME_DISCREPANCY").toString());
	                    
	                    return 2;
	                }
	                
	                service.logger.error(new StringBuilder()
	                		.append("DirectvService").append(" doLoginForTGuard failure:  code:  ").append(errorCode)
	                		.append(", message ").append(service.dongleIp).toString());
	            }
			
	            // Reached after success and after a failure other than the discrepancy, so a
	            // successful sign-in returns whatever errCode the response holds.
	            return response.errCode;
	        } else 
	        {
	            service.logger.debug(new StringBuilder().append("[DirectvService]").append(" doLoginForTGuard the wrong user id when login.").toString());
	            
	            // Both a name mismatch and an unknown account name end here.
	            return 100001;
	        }
    	}
    	else
    	{
	        // Non-live route: the steps match the branch above, except that sign-in goes through
	        // signInToPGWS with the response alone. Every return value also passes through
	        // StringUtils.parseIntOrDefault with the app logger, where -1 could only come from
	        // text that fails to parse.
	        DirectvService service = engine.directvService;
	        
	        QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class);
	        
	        String currentUser = service.account.getName();
	        
	        boolean checkAccountId = TextUtils.isEmpty(currentUser);
	        
	        // We should check if login account is same as the previous one.
	        if(!checkAccountId && currentUser.equalsIgnoreCase(userName)) 
	        {
	            service.initWithCredentials(userName, password);
	            
	            DongleResponse response = new DongleResponse(QewSettings.getRefreshInterval());
	            
	            // Unlike the live route, this one does not pass the account name or customerId to
	            // the sign-in call.
	            if (service.signInToPGWS(response))
	            {
	                String registerAccountId = accountStore.getRegisterAccountId();
	                String userId = service.GetRegisteredUserId();
	                
	                if(registerAccountId != null && registerAccountId.length() > 0
	                		&& !registerAccountId.equals(userId))
	                {
	                    service.logger.error(new StringBuilder().append("DirectvServicedoLogin:  attempted to authenticate with a different account. InputID='")
	                    		.append(service.GetRegisteredUserId()).append("    ExpectedID=")
	                    		.append(accountStore.getRegisterAccountId()).toString());
	                    
	                    String message = Integer.valueOf(100001).toString();
	                    
	                    // 100001 is turned into text and parsed back, so the result is 100001.
	                    return StringUtils.parseIntOrDefault(message, -1, engine.appLogger);
	                }
	                if(accountStore.getApplicationStatus() != PlaybackControl.RegistrationState.REGISTERSUCCESS)
	                {
	                    accountStore.setApplicationStatus(PlaybackControl.RegistrationState.SIGNINSUCCESSFUL);
	                }
	                
	                service.logger.info(new StringBuilder().append("DirectvService").append("Successfully login!!!").toString()); 
	                
	                accountStore.setEToken(service.GeteToken());
	                accountStore.setSignatureKey(service.GetSignatureKey());
	                
	                String id = service.GetRegisteredUserId();
	                
	                accountStore.setRegisterAccountId(id);
	                
	                DirectvService.initialized = true;
	                String eToken = accountStore.getEToken();
	                String signatureKey = accountStore.getSignatureKey();
	                String registerAccountId2 = accountStore.getRegisterAccountId();
	                
	                service.customerId = accountStore.getSiteId();
	                
	                service.logger.debug(new StringBuilder().append("DirectvServicedoLogin:  userID = ").append(service.userId).toString());
	                service.logger.debug(new StringBuilder().append("DirectvServicedoLogin:  signatureKey = ").append(TextUtils.isEmpty(signatureKey) ? "<empty>" : "<hidden>").toString());
	                service.logger.debug(new StringBuilder().append("DirectvServicedoLogin:  etoken = ").append(TextUtils.isEmpty(eToken) ? "<empty>" : "<hidden>").toString());
	                
	                boolean initAuthParams = service.InitAuthParams(service.customerId, service.userId, eToken, signatureKey, registerAccountId2, "");
	                service.logger.debug(new StringBuilder()
	                	.append("DirectvServicedoLogin")
	                	.append(": Account ID:  ").append(id)
	                	.append(":  signed in to PGWS; init params success:  ").append(initAuthParams).toString());
	                
	                // Success returns here directly, so the shared return below is only reached on
	                // failure.
	                return StringUtils.parseIntOrDefault(String.valueOf(response.errCode), -1, engine.appLogger);
	            } else 
	            {
	                service.dongleIp = response.errMsg;
	                String errorCode = response.getFormattedErrorCode();
	                
	                QewStatisticsManager statisticsManager = QewActivityAction.getInstance().injector.getInstance(QewEngineManager.class).directvService.statisticsManager;
	                
	                if (statisticsManager != null) 
	                {
	                    statisticsManager.reportError(errorCode, service.dongleIp);
	                }
	                
	                accountStore.setApplicationStatus(PlaybackControl.RegistrationState.SIGNINFAILURE);
	                
	                if (response.errCode == DirectvService.defaultResponse.errCode)
	                {
	                    service.logger.error(new StringBuilder().append("DirectvService").append(" CMD_TIME_DISCREPANCY").toString());
	                    
	                    // Parses "2" back to 2, matching the live route's discrepancy code.
	                    return StringUtils.parseIntOrDefault(Integer.valueOf(2).toString(), -1, engine.appLogger);
	                }
	                
	                service.logger.error(new StringBuilder()
	                		.append("DirectvService").append(" Login failure:  code:  ").append(errorCode)
	                		.append(", message ").append(service.dongleIp).toString());
	            }
	            
	            // A non-discrepancy failure returns the response's own errCode.
	            return StringUtils.parseIntOrDefault(String.valueOf(response.errCode), -1, engine.appLogger);
	        } else 
	        {
	            service.logger.debug(new StringBuilder().append("[DirectvService]").append(" the wrong user id when login.").toString());
	            
	            // Gives 100001, the same wrong-user code as the live route.
	            return StringUtils.parseIntOrDefault(Integer.valueOf(100001).toString(), -1, engine.appLogger);
	        }
    	}
    }

    /**
     * The StringStore name and value map onto the stored username and password in
     * PreferencesManager.
     */
    @Override
    public final String getName() {
        return accountStore.getUsername();
    }

    @Override
    public final void setName(final String name) {
        accountStore.setUsername(name);
    }

    @Override
    public final String getValue() {
        return accountStore.getPassword();
    }

    @Override
    public final void setValue(final String value) {
        accountStore.setPassword(value);
    }

    /**
     * Cancels any earlier task not yet cancelled, then starts a new ClientListTask reporting to
     * the given listener, so only the newest task stays referenced.
     */
    @Override
    public final void setHandler(final ActivationLicenseListener parameter) {
        if ((currentTask != null) && (currentTask != null)) {
            if (!currentTask.isCancelled()) {
                currentTask.cancel(true);
            }
            currentTask = null;
        }

		currentTask = new ClientListTask(
				context, parameter);
        currentTask.executeTask();
    }

    /**
     * Cancels the held task if needed and drops it, so a later setHandler starts from null.
     */
    @Override
    public final void clear() {
        if (currentTask != null) {
            if (!currentTask.isCancelled()) {
                currentTask.cancel(true);
            }
            currentTask = null;
        }
    }

    /**
     * Validity is the engine's CC-enabled flag; the stored name and password are not checked.
     */
    @Override
    public final boolean isValid() {
        QewActivityAction.getInstance().injector.getInstance(PlaybackControl.class);
        return QewEngineManager.isCcEnabled();
    }
}
