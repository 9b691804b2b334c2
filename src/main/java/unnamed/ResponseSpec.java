package unnamed;

/**
 * The Class ResponseSpec.
 */
public final class ResponseSpec {

    /**
     * The Class ScenarioType.
     */
    public static final class ScenarioType {
        
        /** The Constant SCENARIO_1. */
        public static final int SCENARIO_1 = 1;
        
        /** The Constant SCENARIO_2. */
        public static final int SCENARIO_2 = 2;
        
        /** The Constant SCENARIO_3. */
        public static final int SCENARIO_3 = 3;
        
        /** The Constant SCENARIO_4. */
        public static final int SCENARIO_4 = 4;
        
        /** The Constant SCENARIO_5. */
        public static final int SCENARIO_5 = 5;
        
        /** The Constant SCENARIO_6. */
        public static final int SCENARIO_6 = 6;
        
        /** The Constant SCENARIO_7. */
        public static final int SCENARIO_7 = 7;
        
        /** The Constant SCENARIO_8. */
        public static final int SCENARIO_8 = 8;
        
        /** The Constant SCENARIO_9. */
        public static final int SCENARIO_9 = 9;
        
        /** The Constant SCENARIO_10. */
        public static final int SCENARIO_10 = 10;
        
        /** The Constant SCENARIO_11. */
        public static final int SCENARIO_11 = 11;
    
        /** The Constant VALUES. */
        private static final int VALUES[] = {
            SCENARIO_1,
            SCENARIO_2,
            SCENARIO_3,
            SCENARIO_4,
            SCENARIO_5,
            SCENARIO_6,
            SCENARIO_7,
            SCENARIO_8,
            SCENARIO_9,
            SCENARIO_10,
            SCENARIO_11
        };

        /**
         * Values.
         *
         * @return the int[]
         */
        public static int[] values() {
            // Returns a copy, so callers can change the array without altering VALUES. Values run
            // 1 to 11. HeaderBuilder handles 1 to 8 and 10, so 9 and 11 leave a null header. 11 is
            // the default for a new ResponseSpec, whose range {0, 0} means an open end.
            return ScenarioType.VALUES.clone();
        }

        /**
         * The Constructor.
         */
        protected ScenarioType() {
            // nothing to do
        }
    }

    /** The offset. */
    public int offset = 0;
    
    /** The range. */
    public long[] range = {0L, 0L};
    
    /** The scenario. */
    public int scenario = ScenarioType.SCENARIO_11;
}
