// Stand-in for the component router's service marker: an interface a bundle hands to the router.
package com.zenderix.router;

public interface RouterService {
}
