#!/usr/bin/env bash
# Dev helper: compiles, puts every file with an error back into excluded-sources.txt, repeats
# until the build compiles. Each round builds from clean, so that classes of files taken out do
# not linger in target/classes. Prints how many files each round put back.
set -u
cd "$(dirname "$0")/.."
log=$(mktemp)
for i in $(seq 1 30); do
  mvn -B -q -o clean compile > "$log" 2>&1 && { echo "compiles after $i rounds"; exit 0; }
  bad=$(grep -oE '(file://)?[^ ]*target/src/main/[^: ]+\.(kt|java)' "$log" | sed -E 's|.*target/src/main/||' | sort -u)
  [ -z "$bad" ] && { echo "failed without file errors:"; grep -E 'ERROR|error' "$log" | head -20; exit 1; }
  echo "$bad" >> excluded-sources.txt
  sort -u excluded-sources.txt -o excluded-sources.txt
  echo "round $i: put back $(echo "$bad" | wc -l)"
done
