package com.draratro.snei.mu.middleware.soda.api.resourcecache;

class ResourceServiceManager$1 {
}
