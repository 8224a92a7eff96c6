// Stand-in for the component router's rule types: how a service method is reached.
package com.zenderix.router.rule;

public enum RuleType {
    METHOD
}
